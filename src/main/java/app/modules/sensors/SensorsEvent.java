package app.modules.sensors;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One analytics event (name and properties) sent through the Sensors Analytics SDK.
 */
public class SensorsEvent {
    private String eventName;
    private final JSONObject properties = new JSONObject();

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public void addProperty(String name, Object value) {
        try {
            properties.put(name, value);
        } catch (JSONException e) {
            // a name the SDK cannot take is left out
        }
    }

    public void track() {
        if (eventName != null && !eventName.isEmpty()) {
            SensorsDataAPI.sharedInstance().track(eventName, properties);
        }
    }
}
