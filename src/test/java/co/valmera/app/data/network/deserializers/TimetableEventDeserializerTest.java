/*
 * Parses JSON arrays into TimetableEvent objects through the application's own Gson. It checks how
 * type, test type and times are read for batch, test and custom events, and which values null
 * fields turn into.
 */
package co.valmera.app.data.network.deserializers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.model.timetable.TimetableEvent;
import co.valmera.app.utils.AppEnums;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimetableEventDeserializerTest {

    private TimetableEvent[] read(String json) {
        // Uses the app component's Gson rather than a fresh one, so the adapters registered there
        // apply. Gson's fromJson(String) reads leniently, which is why the unquoted keys and
        // single-quoted strings below parse.
        return ((ValmeraApplication) RuntimeEnvironment.getApplication()).getAppComponent().gson().fromJson(json, TimetableEvent[].class);
    }

    @Test
    public void readsBatchTestAndCustomEvents() {
        TimetableEvent[] events = read("[{id:1,name:'Physics',detail1:'Room 4',detail2:'P1',time:'10:00',type:'batch',startTime:'10:00',endTime:'11:00'},"
                + "{id:2,name:'Quiz',detail1:null,detail2:null,time:'12:00',type:'test',startTime:'12:00',endTime:'13:00',testType:2,onlineTestType:3},"
                + "{id:3,name:'Holiday',detail1:'d',detail2:'e',time:'all day',type:'custom',startTime:'x',endTime:'y'}]");

        assertEquals(TimetableEvent.EVENT_TYPE.Batch, events[0].getType());
        assertEquals("11:00", events[0].getEndTime());
        // A testType of 2 is expected to read as TestType.Online.
        assertEquals(AppEnums.TestType.Online, events[1].getTestType());
        assertEquals(3, events[1].getOnlineTestType());
        assertEquals(TimetableEvent.EVENT_TYPE.Custom, events[2].getType());
        // A custom event is expected to come out with no start time, even though the JSON gives
        // 'x'.
        assertNull(events[2].getStartTime());
    }

    @Test
    public void nullFieldsGetTheFallbacks() {
        TimetableEvent event = read("[{id:null,name:null,detail1:null,detail2:null,time:null,type:'test',"
                + "startTime:null,endTime:null,testType:null,onlineTestType:null}]")[0];

        // A null id is expected to become -1, while a null name or testType stays null.
        assertEquals(-1, event.getId());
        assertNull(event.getName());
        assertNull(event.getTestType());
        // A null type stays null rather than falling back to an enum value.
        assertNull(read("[{id:5,name:'n',detail1:null,detail2:null,time:null,type:null}]")[0].getType());
    }
}
