// Stand-in for Firebase (com.google.firebase), which is not used here: the app's Firebase calls are served
// locally. The identifying values of a Firebase project.
package com.google.firebase;

/**
 * Unlike Firebase, whose options constructor throws when no application id is set, this stub takes
 * any values, null included, and exposes only the project id.
 */
public final class FirebaseOptions {
    private final String apiKey;
    private final String applicationId;
    private final String projectId;
    private final String gcmSenderId;

    private FirebaseOptions(String apiKey, String applicationId, String projectId, String gcmSenderId) {
        this.apiKey = apiKey;
        this.applicationId = applicationId;
        this.projectId = projectId;
        this.gcmSenderId = gcmSenderId;
    }

    public String getProjectId() {
        return projectId;
    }

    public static final class Builder {
        private String apiKey;
        private String applicationId;
        private String projectId;
        private String gcmSenderId;

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setProjectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder setGcmSenderId(String gcmSenderId) {
            this.gcmSenderId = gcmSenderId;
            return this;
        }

        public FirebaseOptions build() {
            return new FirebaseOptions(apiKey, applicationId, projectId, gcmSenderId);
        }
    }
}
