/*
 * Stand-in for the simple framework (not the framework itself): a file open for reading or for
 * writing, holding booleans and ints.
 */
package simple.output;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class File {
    private final DataInputStream in;
    private final DataOutputStream out;

    File(DataInputStream in, DataOutputStream out) {
        this.in = in;
        this.out = out;
    }

    private interface Io<T> {
        T run() throws IOException;
    }

    private static <T> T io(Io<T> op) {
        try {
            return op.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void writeBool(boolean b) {
        io(() -> { out.writeBoolean(b); return null; });
    }

    public void writeInt(int i) {
        io(() -> { out.writeInt(i); return null; });
    }

    public boolean readBool() {
        return io(in::readBoolean);
    }

    public int readInt() {
        return io(in::readInt);
    }

    public void close() {
        Closeable c = in != null ? in : out;
        io(() -> { c.close(); return null; });
    }
}
