package de.welvelix.client;

import android.util.Log;

import java.io.Reader;
import java.io.Writer;

import org.b.a.b_2;
import org.b.a.g.d;
import org.b.a.g.i;
import org.b.a.g.j;
import org.b.a.h;
import org.b.a.l;

public class XmppConnection implements org.b.a.a.b {
    private h session;
    private Writer writer;
    private Reader reader;
    private j writerFilter;
    private org.b.a.g.h readerFilter;
    private b_2 connection;
    private l listener;
    public static boolean enabled = false;

    public XmppConnection(final b_2 connection, Writer writer, Reader reader) {
        this.connection = connection;
        readerFilter = new org.b.a.g.h() {
            @Override
            public void a(String str) {
                Log.d("SMACK", "RCV (" + connection.hashCode() + "): " + str);
            }
        };
        writerFilter = new j() {
            @Override
            public void a(String str) {
                Log.d("SMACK", "SENT (" + connection.hashCode() + "): " + str);
            }
        };
        org.b.a.g.c in = new org.b.a.g.c(reader);
        in.a(readerFilter);
        this.reader = in;
        d out = new d(writer);
        out.a(writerFilter);
        this.writer = out;
    }

    @Override
    public l d() {
        return null;
    }

    @Override
    public l c() {
        return listener;
    }

    @Override
    public Reader a() {
        return reader;
    }

    @Override
    public Reader a(Reader in) {
        ((org.b.a.g.c) reader).b(readerFilter);
        org.b.a.g.c newin = new org.b.a.g.c(in);
        newin.a(readerFilter);
        reader = newin;
        return reader;
    }

    @Override
    public Writer b() {
        return writer;
    }

    @Override
    public Writer a(Writer writer) {
        ((d) this.writer).b(writerFilter);
        d newout = new d(writer);
        newout.a(writerFilter);
        this.writer = newout;
        return this.writer;
    }

    @Override
    public void a(String jid) {
        boolean anon = "".equals(i.a(jid));

        String sessionInfo = new StringBuilder("User logged (").append(connection.hashCode()).append("): ").
                append(anon ? "" : i.d(jid)).append("@").
                append(connection.b()).append(":").append(connection.d()).toString();
        Log.d("SMACK", sessionInfo + "/" + i.c(jid));

        connection.a(session);
    }
}
