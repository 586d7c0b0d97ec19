/*
 * Builds raw IM packets, pushes them through MessageDispatcher, and checks which observers on
 * MessageObservableImpl receive them. Observers are registered against a Robolectric activity, and
 * stopping that activity shows delivery happens only while it is started. A second test looks up
 * the TrackEvent service through IMClient, confirms it is the same bus, and checks that a state
 * change reaches observers made by ObservableFactory. Each test removes its observers at the end
 * so they do not stay on the bus.
 */
package com.evmebex.im.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.evmebex.im.component.message.SessionTypeEnum;
import com.evmebex.im.component.message.observer.MessageObservableImpl;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.constant.ConnectionState;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.constant.PacketType;

import app.im.component.event.impl.ObservableFactory;
import app.im.component.event.impl.ObserverImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The in-app IM message bus: messages reach the observers of their kind, bound to the page's lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class MessageBusTest {

    /**
     * Wraps one content message in a ContentMessageList packet as UTF-8 JSON bytes. messageType
     * fills the MT field, and text fills the M field inside the escaped P payload.
     */
    private static IMMessage packet(int messageType, String text) {
        IMMessage message = new IMMessage();
        message.setPacketType(PacketType.ContentMessageList);
        // The S value 2 is what the test later reads back as the sender id. The text is pasted
        // into the JSON unescaped, so it must not contain quotes or backslashes.
        String json = "{\"I\":7,\"M\":[{\"T\":\"4:1:2\",\"MT\":" + messageType + ",\"S\":2,\"R\":1,\"CT\":\"1700000000000\","
                + "\"U\":\"u-1\",\"P\":\"{\\\"M\\\":\\\"" + text + "\\\",\\\"CTT\\\":1}\"}]}";
        message.setPacketBytes(json.getBytes(StandardCharsets.UTF_8));
        return message;
    }

    @Test
    public void privateMessageReachesPrivateObserversWhileThePageIsStarted() {
        ActivityController<AppCompatActivity> page = Robolectric.buildActivity(AppCompatActivity.class).setup();
        MessageObservableImpl bus = (MessageObservableImpl) MessageObservableImpl.Companion.get();
        List<Object> privateGot = new ArrayList<>();
        List<Object> roomGot = new ArrayList<>();
        // Private observers register with the page and the Private session value, and the
        // chat-room observer registers with 0. A private message reaching only the first list
        // therefore shows routing by kind.
        bus.getPrivateStrategy().addObserver(page.get(), SessionTypeEnum.Private.getValue(), privateGot::add);
        bus.getChatRoomStrategy().addObserver(page.get(), 0, roomGot::add);

        IMMessage message = packet(MessageType.Private.getValue(), "hi");
        MessageDispatcher.getInstance().dispatchMessage(message);
        // Runs the work queued on the main looper, so observers reached through it have run before
        // the counts are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, privateGot.size());
        assertEquals(0, roomGot.size());
        // Observers receive the IMMessage itself, with its JSON already parsed into content
        // messages.
        ContentMessage content = ((IMMessage) privateGot.get(0)).getContentMessages().get(0);
        assertEquals("hi", content.getContent());
        assertEquals(2L, content.getSenderId());

        // After the page is paused and stopped, a second private message leaves the count at 1.
        page.pause().stop();
        MessageDispatcher.getInstance().dispatchMessage(packet(MessageType.Private.getValue(), "later"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, privateGot.size());
        page.destroy();
        // Removes the page's observers from both strategies so later tests see none of them.
        bus.getPrivateStrategy().removeObservers(page.get());
        bus.getChatRoomStrategy().removeObservers(page.get());
    }

    @Test
    public void lostNetworkIsReportedToConnectionStateObservers() {
        ActivityController<AppCompatActivity> page = Robolectric.buildActivity(AppCompatActivity.class).setup();
        List<Object> states = new ArrayList<>();
        // Registering for TYPE_CONNECTION_STATE ties this listener to the page's lifecycle.
        ObserverImpl observers = ObservableFactory.create();
        observers.addObserver(page.get(), ObserverImpl.TYPE_CONNECTION_STATE, states::add);

        // The fully qualified name picks this TrackEvent type. The assertSame below requires
        // IMClient's service to be the bus instance itself.
        app.im.core.client.track.TrackEvent service = IMClient.findService(app.im.core.client.track.TrackEvent.class);
        assertSame(MessageObservableImpl.Companion.get(), service);
        // The Network state reported through the service reaches the observer once and is also
        // kept as the observers' current connection state.
        service.onStateChanged(ConnectionState.Network);
        ShadowLooper.idleMainLooper();
        assertEquals(1, states.size());
        assertEquals(ConnectionState.Network, states.get(0));
        assertTrue(observers.getConnectionState() == ConnectionState.Network);
        observers.removeObservers(page.get());
    }
}
