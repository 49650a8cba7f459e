/*
 * Smack debugger that logs raw XMPP traffic to logcat under the tag SMACK. It wraps the
 * connection's reader and writer in ObservableReader and ObservableWriter and attaches listeners
 * that log each chunk read or written. Each line is prefixed with the connection's hash code to
 * tell connections apart. When Smack supplies new streams, the same listeners move onto new
 * wrappers so logging follows the live streams. userHasLogged logs the session identity after
 * login.
 */
package de.welvelix.client;

import android.util.Log;

import java.io.Reader;
import java.io.Writer;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.debugger.SmackDebugger;
import org.jivesoftware.smack.util.ObservableReader;
import org.jivesoftware.smack.util.ObservableWriter;
import org.jivesoftware.smack.util.ReaderListener;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.util.WriterListener;

public class XmppConnection implements SmackDebugger {
    private ConnectionListener session;
    private Writer writer;
    private Reader reader;
    private WriterListener writerFilter;
    private ReaderListener readerFilter;
    private Connection connection;
    private PacketListener readerListener;
    public static boolean enabled = false;

    /**
     * The connection is final and captured by the listeners so that each log line carries that
     * connection's hash code.
     */
    public XmppConnection(final Connection connection, Writer writer, Reader reader) {
        this.connection = connection;
        readerFilter = new ReaderListener() {
            @Override
            public void read(String str) {
                Log.d("SMACK", "RCV (" + connection.hashCode() + "): " + str);
            }
        };
        writerFilter = new WriterListener() {
            @Override
            public void write(String str) {
                Log.d("SMACK", "SENT (" + connection.hashCode() + "): " + str);
            }
        };
        ObservableReader in = new ObservableReader(reader);
        in.addReaderListener(readerFilter);
        this.reader = in;
        ObservableWriter out = new ObservableWriter(writer);
        out.addWriterListener(writerFilter);
        this.writer = out;
    }

    @Override
    public PacketListener getWriterListener() {
        return null;
    }

    @Override
    public PacketListener getReaderListener() {
        return readerListener;
    }

    @Override
    public Reader getReader() {
        return reader;
    }

    @Override
    public Reader newConnectionReader(Reader in) {
        ((ObservableReader) reader).removeReaderListener(readerFilter);
        ObservableReader newin = new ObservableReader(in);
        newin.addReaderListener(readerFilter);
        reader = newin;
        return reader;
    }

    @Override
    public Writer getWriter() {
        return writer;
    }

    @Override
    public Writer newConnectionWriter(Writer writer) {
        ((ObservableWriter) this.writer).removeWriterListener(writerFilter);
        ObservableWriter newout = new ObservableWriter(writer);
        newout.addWriterListener(writerFilter);
        this.writer = newout;
        return this.writer;
    }

    @Override
    public void userHasLogged(String jid) {
        // parseName returns the local part of the JID, and an empty local part marks an anonymous
        // login, which is logged as just "@host:port".
        boolean anon = "".equals(StringUtils.parseName(jid));

        String sessionInfo = new StringBuilder("User logged (").append(connection.hashCode()).append("): ").
                append(anon ? "" : StringUtils.parseName(jid)).append("@").
                append(connection.getHost()).append(":").append(connection.getPort()).toString();
        // Example: JID "u1@server/phone" logs "User logged (hash): u1@host:port/phone", where host
        // and port come from the connection, not from the JID.
        Log.d("SMACK", sessionInfo + "/" + StringUtils.parseResource(jid));

        connection.addConnectionListener(session);
    }
}
