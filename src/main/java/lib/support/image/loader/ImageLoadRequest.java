package lib.support.image.loader;

import android.widget.ImageView;

import app.common.image.loader.ImageRequest;

/**
 * A pending image load as the room lists use it: key the picture by its owner (a user's or a
 * room's avatar, changed when its time stamp changes) and load it into a view.
 * {@link app.common.image.loader.ImageLoader2#load} returns one.
 */
public interface ImageLoadRequest {

    ImageRequest setSignature(Object... parts);

    ImageRequest setUserId(Object id);

    ImageRequest newBuilder();

    ImageRequest build();

    void into(ImageView view);

    /** Keys a user's avatar by user id and avatar time stamp. */
    default ImageRequest avatarKey(Object userId, Object timeStamp) {
        return setSignature(userId, timeStamp);
    }

    default ImageRequest avatarKeyById(Object userId, Object timeStamp) {
        return avatarKey(userId, timeStamp);
    }

    /** Keys a room's cover by room id and cover time stamp. */
    default ImageRequest setRoomInfo(Object roomId, Object timeStamp) {
        return setSignature("room", roomId, timeStamp);
    }
}
