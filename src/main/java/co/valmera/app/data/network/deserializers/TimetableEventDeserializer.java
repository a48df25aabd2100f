/*
 * Converts one timetable event JSON object into a TimetableEvent for Gson. Common fields are
 * copied with JSON null mapped to null, or to -1 for id. The "type" string then picks Batch, Test
 * or Custom. Only Batch and Test read start and end times, and Test also maps testType to an
 * AppEnums.TestType and keeps onlineTestType as a raw int.
 */
package co.valmera.app.data.network.deserializers;

import co.valmera.app.data.model.timetable.TimetableEvent;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import co.valmera.app.utils.AppEnums;

import java.lang.reflect.Type;

public class TimetableEventDeserializer implements JsonDeserializer<TimetableEvent> {

    @Override
    public TimetableEvent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject dataObject = json.getAsJsonObject().isJsonNull() ? null : json.getAsJsonObject();
        if(dataObject != null) {
            TimetableEvent timetableEvent = new TimetableEvent();
            // A JSON null id becomes -1, so callers can tell a missing id from a real one only if
            // real ids are never -1.
            timetableEvent.setId(dataObject.get("id").isJsonNull() ? -1 : dataObject.get("id").getAsInt());
            timetableEvent.setName(dataObject.get("name").isJsonNull() ? null : dataObject.get("name").getAsString());
            timetableEvent.setDetail1(dataObject.get("detail1").isJsonNull() ? null : dataObject.get("detail1").getAsString());
            timetableEvent.setDetail2(dataObject.get("detail2").isJsonNull() ? null : dataObject.get("detail2").getAsString());
            timetableEvent.setTime(dataObject.get("time").isJsonNull() ? null : dataObject.get("time").getAsString());
            // A JSON null type leaves the event's type unset, but name, details and time are still
            // returned.
            if(!dataObject.get("type").isJsonNull()) {
                String type = dataObject.get("type").getAsString();
                // Matching is case-sensitive against the lowercased enum value, so the payload
                // must already be lower case: an enum value "Batch" would match "batch" but not
                // "Batch". A string matching none of the three branches also leaves type unset.
                if(type.equals(TimetableEvent.EVENT_TYPE.Batch.getValue().toLowerCase())) {
                    timetableEvent.setType(TimetableEvent.EVENT_TYPE.Batch);
                    // Start and end times are read only for Batch and Test events, so a Custom
                    // event keeps them unset even if the JSON carries them.
                    timetableEvent.setStartTime(dataObject.get("startTime").isJsonNull() ? null : dataObject.get("startTime").getAsString());
                    timetableEvent.setEndTime(dataObject.get("endTime").isJsonNull() ? null : dataObject.get("endTime").getAsString());
                } else if (type.equals(TimetableEvent.EVENT_TYPE.Test.getValue().toLowerCase())) {
                    timetableEvent.setType(TimetableEvent.EVENT_TYPE.Test);
                    timetableEvent.setStartTime(dataObject.get("startTime").isJsonNull() ? null : dataObject.get("startTime").getAsString());
                    timetableEvent.setEndTime(dataObject.get("endTime").isJsonNull() ? null : dataObject.get("endTime").getAsString());
                    if(!dataObject.get("testType").isJsonNull()) {
                        // Only the numbers of Offline and Online are mapped; any other number
                        // leaves testType unset rather than failing.
                        int testType = dataObject.get("testType").getAsInt();
                        if(testType == AppEnums.TestType.Offline.getValue()) {
                            timetableEvent.setTestType(AppEnums.TestType.Offline);
                        } else {
                            if(testType == AppEnums.TestType.Online.getValue()) {
                                timetableEvent.setTestType(AppEnums.TestType.Online);
                            }
                        }
                    }
                    if(!dataObject.get("onlineTestType").isJsonNull()) {
                        // Stored as the raw int, with no mapping to an enum.
                        timetableEvent.setOnlineTestType(dataObject.get("onlineTestType").getAsInt());
                    }
                } else if(type.equals(TimetableEvent.EVENT_TYPE.Custom.getValue().toLowerCase())) {
                    // Custom sets only the type and reads no further fields.
                    timetableEvent.setType(TimetableEvent.EVENT_TYPE.Custom);
                }
            }
            return timetableEvent;
        }
        return null;
    }
}
