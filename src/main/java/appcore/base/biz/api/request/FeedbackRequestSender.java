package appcore.base.biz.api.request;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Sends the user's feedback to the server ("/feedback/submit").
 */
public class FeedbackRequestSender {

    /**
     * content: the text; contact: how to reach the user; images: the screenshots' URLs as a JSON
     * array ("" without); feedFrom: where the feedback was opened from. The server knows the user
     * by the login token sent with every call; userId and token are that user's.
     */
    public void submitFeedback(String userId, String token, String content, String contact, String images,
                               String feedFrom, ApiRequest<Object> request) {
        ApiClient.post(null, "/feedback/submit", ApiClient.params("user_id", userId, "content", content,
                "contact", contact, "images", images, "feed_from", feedFrom == null ? "" : feedFrom), null, request);
    }
}
