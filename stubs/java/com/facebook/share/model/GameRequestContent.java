// Stand-in for the Facebook SDK's sharing (com.facebook.share.model): a game request to send to a
// friend.
package com.facebook.share.model;

public class GameRequestContent {

    private final String message;
    private final String title;
    private final String to;

    private GameRequestContent(Builder builder) {
        message = builder.message;
        title = builder.title;
        to = builder.to;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getTo() {
        return to;
    }

    public static class Builder {
        private String message;
        private String title;
        private String to;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTo(String to) {
            this.to = to;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
