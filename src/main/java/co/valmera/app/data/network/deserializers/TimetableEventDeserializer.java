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
        // When the check on the whole object holds, this returns null rather than an empty event.
        JsonObject dataObject = json.c().g() ? null : json.c();
        if(dataObject != null) {
            TimetableEvent timetableEvent = new TimetableEvent();
            // Each field is read on its own: when its check holds, a fallback is stored instead
            // (-1 for id, null for text fields).
            timetableEvent.setId(dataObject.a("id").g() ? -1 : dataObject.a("id").a());
            timetableEvent.setName(dataObject.a("name").g() ? null : dataObject.a("name").e());
            timetableEvent.setDetail1(dataObject.a("detail1").g() ? null : dataObject.a("detail1").e());
            timetableEvent.setDetail2(dataObject.a("detail2").g() ? null : dataObject.a("detail2").e());
            timetableEvent.setTime(dataObject.a("time").g() ? null : dataObject.a("time").e());
            if(!dataObject.a("type").g()) {
                String type = dataObject.a("type").e();
                // The type is compared with the lower-cased enum value, so the JSON must carry the
                // lower-case spelling; any other value leaves the type unset.
                if(type.equals(TimetableEvent.EVENT_TYPE.Batch.getValue().toLowerCase())) {
                    timetableEvent.setType(TimetableEvent.EVENT_TYPE.Batch);
                    // startTime and endTime are read only for Batch and Test events; Custom events
                    // never get them.
                    timetableEvent.setStartTime(dataObject.a("startTime").g() ? null : dataObject.a("startTime").e());
                    timetableEvent.setEndTime(dataObject.a("endTime").g() ? null : dataObject.a("endTime").e());
                } else if (type.equals(TimetableEvent.EVENT_TYPE.Test.getValue().toLowerCase())) {
                    timetableEvent.setType(TimetableEvent.EVENT_TYPE.Test);
                    timetableEvent.setStartTime(dataObject.a("startTime").g() ? null : dataObject.a("startTime").e());
                    timetableEvent.setEndTime(dataObject.a("endTime").g() ? null : dataObject.a("endTime").e());
                    if(!dataObject.a("testType").g()) {
                        // A testType matching neither Offline nor Online leaves the test type
                        // unset without an error.
                        int testType = dataObject.a("testType").a();
                        if(testType == AppEnums.TestType.Offline.getValue()) {
                            timetableEvent.setTestType(AppEnums.TestType.Offline);
                        } else {
                            if(testType == AppEnums.TestType.Online.getValue()) {
                                timetableEvent.setTestType(AppEnums.TestType.Online);
                            }
                        }
                    }
                    if(!dataObject.a("onlineTestType").g()) {
                        // onlineTestType is stored as the raw int, whatever testType held.
                        timetableEvent.setOnlineTestType(dataObject.a("onlineTestType").a());
                    }
                } else if(type.equals(TimetableEvent.EVENT_TYPE.Custom.getValue().toLowerCase())) {
                    timetableEvent.setType(TimetableEvent.EVENT_TYPE.Custom);
                }
            }
            return timetableEvent;
        }
        return null;
    }
}
