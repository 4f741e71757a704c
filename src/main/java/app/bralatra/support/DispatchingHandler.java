/*
 * Gathers many small unrelated callbacks into one class: each instance carries a fixed kind
 * number, and every interface method switches on that number to choose what to do with its
 * argument. The kinds fall into groups: SQLite cursor and database readers in a, token-expiry
 * parsing and task wrapping in h, JSON readers in b, task-result mappers in i, and
 * Context-to-string extractors in f. Only the kinds matched by a method's cases give meaningful
 * results there. Other kinds fall to that method's default branch, which casts the argument to
 * whatever type that branch expects.
 */
package app.bralatra.support;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;

import b4.e_2;

import b9.a0_2;
import b9.q_2;

import bb.j_2;

import com.google.firebase.FirebaseCommonRegistrar;

import da.d_2;

import ia.m_2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import ka.v0_2;

import m4.p_2;

import pa.i_2;

import qb.f_2;

import s8.n_2;

import x5.h_2;
import x5.l_2;

public final class DispatchingHandler implements p_2.a_2, f_2.a_2, h_2, c9.a_2.a_3, e_2, k9.c_2.a_2.a_3, i_2, x5.a_2, xe.c_2 {
    /**
     * Kinds run from 1 to 24, one shared instance each. Kind 8 and the default kind serve h; kinds
     * 1-5, 13 and 15-18 serve a; kinds 9-12 serve b; kinds 19-21 serve i; kinds 6 and 7 serve f.
     */
    public static final DispatchingHandler TRANSPORT_CONTEXT_QUERY = new DispatchingHandler(1);
    public static final DispatchingHandler DB_OPEN_TIMEOUT = new DispatchingHandler(2);
    public static final DispatchingHandler HAS_ROWS = new DispatchingHandler(3);
    public static final DispatchingHandler BLOB_CONCATENATOR = new DispatchingHandler(4);
    public static final DispatchingHandler FIRST_LONG_READER = new DispatchingHandler(5);
    public static final DispatchingHandler REGISTRAR_VERSION_EXTRACTOR = new DispatchingHandler(6);
    public static final DispatchingHandler INSTALLER_NAME_EXTRACTOR = new DispatchingHandler(7);
    public static final DispatchingHandler TOKEN_EXPIRY_PARSER = new DispatchingHandler(8);
    public static final DispatchingHandler JSON_OBJECT_PARSER = new DispatchingHandler(9);
    public static final DispatchingHandler JSON_ENTRY_PARSER = new DispatchingHandler(10);
    public static final DispatchingHandler THREAD_PARSER = new DispatchingHandler(11);
    public static final DispatchingHandler FRAME_ADAPTER = new DispatchingHandler(12);
    public static final DispatchingHandler REPORT_JSON_BYTES = new DispatchingHandler(13);
    public static final DispatchingHandler REMOTE_CONFIG_CONTINUATION = new DispatchingHandler(14);
    public static final DispatchingHandler MESSAGE_BYTES = new DispatchingHandler(15);
    public static final DispatchingHandler LONG_ROW_READER = new DispatchingHandler(16);
    public static final DispatchingHandler FIRST_COLUMN_READER = new DispatchingHandler(17);
    public static final DispatchingHandler CURSOR_LONG_READER = new DispatchingHandler(18);
    public static final DispatchingHandler AUTH_TOKEN_READER = new DispatchingHandler(19);
    public static final DispatchingHandler ERROR_CODE_MINUS_ONE = new DispatchingHandler(20);
    public static final DispatchingHandler ERROR_CODE_403 = new DispatchingHandler(21);
    public static final DispatchingHandler VALUE_GETTER = new DispatchingHandler(22);
    public static final DispatchingHandler SECOND_VALUE_GETTER = new DispatchingHandler(23);
    public static final DispatchingHandler THIRD_VALUE_GETTER = new DispatchingHandler(24);
    /**
     * Set once in the constructor and read by every method to pick its branch; it is never changed
     * afterwards.
     */
    public final int kind;

    /**
     * Kind 8 turns a token into an n8.b_2 that carries its lifetime in milliseconds. Any other
     * kind ignores its argument and returns l_2.e(null).
     */
    @Override
    public final x5.i_2 h(Object obj) {
        switch (this.kind) {
            case 8:
                {
                    n8.a_2 token = (n8.a_2) obj;
                    int initValue = n8.b_2.d;
                    Objects.requireNonNull(token, "null reference");
                    long expiresInMillis;
                    try {
                        // Reads the lifetime as seconds after stripping every "s" from token.b.
                        // For example, "3600s" becomes 3600.0, which gives 3,600,000 ms.
                        expiresInMillis = (long) (Double.parseDouble(token.b.replace("s", "")) * 1000.0);
                    } catch (NumberFormatException e) {
                        // If the text is not a number, the lifetime comes from the "iat" and "exp"
                        // entries of the map that hb.b_2.S builds from token.a. For example, iat
                        // 1000 and exp 4600 give 3,600,000 ms.
                        Map map = hb.b_2.S(token.a);
                        long issuedAt = n8.b_2.e(map, "iat");
                        expiresInMillis = 1000L * (n8.b_2.e(map, "exp") - issuedAt);
                    }
                    // The current wall-clock time is stored next to the lifetime, so expiry is
                    // measured from when this handler ran.
                    return l_2.e(new n8.b_2(token.a, expiresInMillis, System.currentTimeMillis()));
                }
            default:
                {
                    com.google.firebase.remoteconfig.internal.a_2.a_3 response = (com.google.firebase.remoteconfig.internal.a_2.a_3) obj;
                    return l_2.e(null);
                }
        }
    }

    public DispatchingHandler(int i) {
        this.kind = i;
    }

    @Override
    public final Object a(Object obj) {
        int currentKind = this.kind;
        boolean found = false;
        switch (currentKind) {
            // Kind 1 selects each transport context that has at least one event row, with DISTINCT
            // removing the duplicates the join would produce. The cursor and i0.a_2.f go to p_2.n,
            // and the result is cast to List.
            case 1:
                {
                    SQLiteDatabase database = (SQLiteDatabase) obj;
                    b4.b_2 encoding = p_2.f;
                    return (List) p_2.n(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            new String[0]), i0.a_2.f);
                }
            case 2:
                {
                    Throwable cause = (Throwable) obj;
                    b4.b_2 encoding = p_2.f;
                    // Kind 2 never returns: it always throws, keeping the given throwable as the
                    // cause.
                    throw new n4.a_2("Timed out while trying to open db.", cause);
                }
            case 3:
                {
                    Cursor cursor = (Cursor) obj;
                    b4.b_2 encoding = p_2.f;
                    // Kind 3 checks only the row count, so the cursor position is left unmoved.
                    return cursor.getCount() > 0 ? true : found;
                }
            case 4:
                {
                    Cursor cursor = (Cursor) obj;
                    b4.b_2 encoding = p_2.f;
                    ArrayList arrayList = new ArrayList<>();
                    // Kind 4 uses two passes: the first collects every row's column-0 blob and
                    // sums their lengths so the output can be sized exactly. The second copies the
                    // blobs in row order. For example, blobs of 3 and 5 bytes give an 8-byte array
                    // with the second blob starting at offset 3. An empty cursor gives a
                    // zero-length array.
                    int i = 0;
                    while (cursor.moveToNext()) {
                        byte[] bArr = cursor.getBlob(0);
                        arrayList.add(bArr);
                        i += bArr.length;
                    }
                    byte[] bArr2 = new byte[i];
                    int i2 = 0;
                    for (int i3 = 0; i3 < arrayList.size(); i3++) {
                        byte[] bArr3 = (byte[]) arrayList.get(i3);
                        System.arraycopy(bArr3, 0, bArr2, i2, bArr3.length);
                        i2 += bArr3.length;
                    }
                    return bArr2;
                }
            case 5:
                {
                    Cursor cursor = (Cursor) obj;
                    b4.b_2 encoding = p_2.f;
                    // Kind 5 reads only the first row and returns null when the cursor has none.
                    return !cursor.moveToNext() ? null : Long.valueOf(cursor.getLong(0));
                }
            case 13:
                {
                    a0_2 report = (a0_2) obj;
                    return f9.a_2.b.h(report).getBytes(Charset.forName("UTF-8"));
                }
            case 15:
                return ((m_2) obj).g();
            // Kinds 16, 17 and 18 read column 0 of the current row without moving the cursor, so
            // the caller must already have positioned it on a row. The long is returned boxed.
            case 16:
                return ((Cursor) obj).getLong(0);
            case 17:
                {
                    Cursor cursor = (Cursor) obj;
                    int initFlag = v0_2.A;
                    return cursor.getLong(0);
                }
            case 18:
                return ((Cursor) obj).getLong(0);
            // Every kind not listed above lands here and must pass a pb.i_2.
            default:
                return ((pb.i_2) obj).d();
        }
    }

    @Override
    public final Object b(JsonReader jsonReader) throws IOException {
        switch (this.kind) {
            case 9:
                return c9.a_2.d(jsonReader);
            case 10:
                return c9.a_2.b(jsonReader);
            case 11:
                {
                    d_2 encoder = c9.a_2.a;
                    q_2.b_2 builder = new q_2.b_2();
                    // Kind 11 reads one JSON object into a q_2.b_2 builder. "name" must be a
                    // non-null string, "importance" an int, and "frames" a list. The object must
                    // be closed with endObject before the builder is asked to build.
                    jsonReader.beginObject();
                    while (jsonReader.hasNext()) {
                        String nextName = jsonReader.nextName();
                        Objects.requireNonNull(nextName);
                        switch (nextName) {
                            case "frames":
                                // Each frame is read by FRAME_ADAPTER, whose kind 12 goes to the
                                // default branch of this method, c9.a_2.a.
                                builder.c = c9.a_2.c(jsonReader, FRAME_ADAPTER);
                                continue;
                            case "name":
                                {
                                    String nextString = jsonReader.nextString();
                                    Objects.requireNonNull(nextString, "Null name");
                                    builder.a = nextString;
                                    continue;
                                }
                            case "importance":
                                builder.b = jsonReader.nextInt();
                                continue;
                            default:
                                // Unknown keys are skipped, value and all, so extra fields do not
                                // break parsing.
                                jsonReader.skipValue();
                                continue;
                        }
                    }
                    jsonReader.endObject();
                    return builder.a();
                }
            default:
                return c9.a_2.a(jsonReader);
        }
    }

    @Override
    public final Object i(x5.i_2 task) {
        try {
            switch (this.kind) {
                case 19:
                    {
                        String token;
                        // Kind 19 returns field a of the n_2 result when task.r() is true.
                        // Otherwise it looks at task.m(): an ab.a_2 exception yields null, and any
                        // other exception is thrown on.
                        if (!task.r()) {
                            Exception exception = task.m();
                            if (!(exception instanceof ab.a_2)) {
                                throw exception;
                            }
                            token = null;
                        } else {
                            token = ((n_2) task.n()).a;
                        }
                        return token;
                    }
                // Kind 20 maps any task to -1, and every other kind that reaches i maps it to 403.
                // The task is not inspected in either case.
                case 20:
                    {
                        Object state = j_2.b;
                        return -1;
                    }
                default:
                    {
                        Object state = j_2.b;
                        return 403;
                    }
            }
        } catch (Throwable thrown) {
            // Passes the caught throwable on unchanged, checked ones included, even though i
            // declares no exceptions.
            throw rethrow(thrown);
        }
    }

    @Override
    public final String f(Object obj) {
        switch (this.kind) {
            case 6:
                return FirebaseCommonRegistrar.a((Context) obj);
            default:
                {
                    Context context = (Context) obj;
                    // Kind 7 looks up which package installed this app. It returns "" when there
                    // is none, and otherwise returns the name as transformed by
                    // FirebaseCommonRegistrar.b.
                    String installerPackageName = context.getPackageManager()
                            .getInstallerPackageName(context.getPackageName());
                    return installerPackageName != null ? FirebaseCommonRegistrar.b(installerPackageName) : "";
                }
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so no ClassCastException occurs and the original throwable
        // leaves as it is. The RuntimeException return type lets callers write "throw rethrow(x)"
        // even though the method never returns.
        throw (T) thrown;
    }
}
