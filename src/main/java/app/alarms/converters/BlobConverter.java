package app.alarms.converters;

public final class BlobConverter {
    /**
     * A null blob or null bytes are stored as an empty array.
     */
    public final byte[] fromBlob(ga.a_2 blob) {
        byte[] byteArray;
        if (blob != null && (byteArray = blob.a.K()) != null) {
            return byteArray;
        }
        return new byte[0];
    }

    public final ga.a_2 toBlob(byte[] bArr) {
        // Null becomes an empty blob, so reads never give null.
        if (bArr == null) {
            bArr = new byte[0];
        }
        return ga.a_2.a(bArr);
    }
}
