package com.orhanobut.logger;

/**
 * The e behind c: formats the message, adds the thread name and the calling methods as f asks,
 * and hands each line to f's b.
 */
final class d implements e {

    private final f a = new f();
    private String b = "PRETTYLOGGER";

    @Override
    public f a(String tag) {
        b = tag;
        return a;
    }

    @Override
    public void a(String message, Object... args) {
        if (a.c() == LogLevel.NONE) {
            return;
        }
        b adapter = a.e();
        if (a.b()) {
            adapter.a(b, "Thread: " + Thread.currentThread().getName());
        }
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int start = 0;
        String pkg = "com.orhanobut.logger.";
        // Skips the frames of this package, then the d() frames f asks to skip.
        while (start < trace.length && !trace[start].getClassName().startsWith(pkg)) start++;
        while (start < trace.length && trace[start].getClassName().startsWith(pkg)) start++;
        start += a.d();
        for (int i = start; i < Math.min(trace.length, start + a.a()); i++) {
            adapter.a(b, trace[i].getClassName() + "." + trace[i].getMethodName()
                    + " (" + trace[i].getFileName() + ":" + trace[i].getLineNumber() + ")");
        }
        adapter.a(b, args.length == 0 ? message : String.format(message, args));
    }
}
