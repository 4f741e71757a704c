/*
 * Converts between Firestore Blob and byte arrays, turning null on either side into an empty array
 * so neither direction returns null.
 */
package app.alarms.converters;

public final class BlobConverter {
    public final byte[] fromBlob(com.google.firebase.firestore.Blob blob) {
        byte[] byteArray;
        if (blob != null && (byteArray = blob.toBytes()) != null) {
            return byteArray;
        }
        return new byte[0];
    }

    public final com.google.firebase.firestore.Blob toBlob(byte[] bArr) {
        if (bArr == null) {
            bArr = new byte[0];
        }
        return com.google.firebase.firestore.Blob.fromBytes(bArr);
    }
}
