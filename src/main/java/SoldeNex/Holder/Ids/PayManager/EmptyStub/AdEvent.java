/*
 * Holds two immutable flags, filled by a mutable nested builder whose setters return the builder
 * for chaining and whose build call copies its current values into a new AdEvent.
 */
package SoldeNex.Holder.Ids.PayManager.EmptyStub;

public final class AdEvent {
    private final boolean adViews;
    private final boolean allowedHosts;

    /**
     * adViews takes the builder's timer and allowedHosts takes its active flag, so later builder
     * changes never reach this object.
     */
    private AdEvent(EmptyStub builder) {
        this.adViews = builder.timer;
        this.allowedHosts = builder.active;
        boolean unused = builder.adSlots;
        boolean unused2 = builder.compressBitmap;
        boolean unused3 = builder.elapsedSeconds;
        boolean unused4 = builder.enabled;
    }

    public boolean allowedHosts() {
        return allowedHosts;
    }

    public boolean adViews() {
        return adViews;
    }

    /**
     * Defaults are timer false and active true; active has no setter and is set through its public
     * field.
     */
    public static final class EmptyStub {
        private boolean timer = false;
        private boolean compressBitmap = true;
        private boolean adSlots = true;
        private boolean enabled = true;
        private boolean elapsedSeconds = true;
        public boolean active = true;

        public EmptyStub disableElapsedSeconds() {
            this.elapsedSeconds = false;
            return this;
        }

        public EmptyStub disableCompressBitmap() {
            this.compressBitmap = false;
            return this;
        }

        public EmptyStub setTimer(boolean asAds) {
            this.timer = asAds;
            return this;
        }

        /**
         * Each call snapshots the builder as it stands, so one builder can yield several events.
         */
        public AdEvent build() {
            return new AdEvent(this);
        }
    }
}
