package o3;

/** Stand-in for Play services' Tasks under its obfuscated name: e = forResult. */
public final class l_2 {
    private l_2() {
    }

    /** A task that is complete once finished. */
    public static final class Done extends i_2 {
        private Object result;
        private Exception exception;

        void finish(Object value, Exception e) {
            result = value;
            exception = e;
        }

        @Override
        public boolean k() {
            return exception == null;
        }

        @Override
        public Object h() {
            return result;
        }

        @Override
        public Exception g() {
            return exception;
        }
    }

    public static i_2 e(Object result) {
        Done task = new Done();
        task.finish(result, null);
        return task;
    }
}
