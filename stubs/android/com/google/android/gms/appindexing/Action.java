// Stand-in for Google App Indexing's Action, which no registry serves: a type, an object and a
// status, with no service behind them.
package com.google.android.gms.appindexing;

/**
 * No object check here; the real build() requires setObject first.
 */
public class Action {
    public static final String TYPE_VIEW = "ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "CompletedActionStatus";

    public String type;
    public Thing object;
    public String status;

    public static class Builder {
        private final Action action = new Action();

        public Builder(String type) {
            action.type = type;
        }

        public Builder setObject(Thing object) {
            action.object = object;
            return this;
        }

        public Builder setActionStatus(String status) {
            action.status = status;
            return this;
        }

        public Action build() {
            return action;
        }
    }
}
