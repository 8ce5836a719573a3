/*
 * Immutable request flags built through the nested Builder: the builder collects boolean settings
 * with chained setters, and build() copies only its debug and gzip values into the final fields of
 * a new RequestOptions.
 */
package ads.sdk.bridge;

public final class RequestOptions {
    public final boolean debug;
    public final boolean gzip;

    /**
     * Reads the builder once at construction, so changing the builder afterwards does not alter an
     * instance already built.
     */
    private RequestOptions(Builder builder) {
        debug = builder.debug;
        gzip = builder.gzip;
    }

    public boolean getDebug() {
        return debug;
    }

    public boolean getGzip() {
        return gzip;
    }

    public static final class Builder {
        public boolean debug = false;

        public boolean useCache = true;
        public boolean followRedirects = true;
        public boolean retry = true;
        public boolean keepAlive = true;
        public boolean gzip = true;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder disableCache() {
            useCache = false;
            return this;
        }

        public Builder disableKeepAlive() {
            keepAlive = false;
            return this;
        }

        public RequestOptions build() {
            return new RequestOptions(this);
        }
    }
}
