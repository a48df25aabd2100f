package co.valmera.app.data.network.deserializers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.model.timetable.TimetableEvent;
import co.valmera.app.utils.AppEnums;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimetableEventDeserializerTest {

    private final Gson gson = ((ValmeraApplication) RuntimeEnvironment.getApplication()).getAppComponent().gson();

    private List<TimetableEvent> read(String json) {
        return gson.fromJson(json, new TypeToken<List<TimetableEvent>>() { }.getType());
    }

    @Test
    public void readsBatchTestAndCustomEvents() {
        List<TimetableEvent> events = read("["
                + "{id:1,name:'Physics',detail1:'Room 4',detail2:'Batch P1',time:'10:00',type:'batch',startTime:'10:00',endTime:'11:00'},"
                + "{id:2,name:'Unit test',detail1:null,detail2:null,time:'12:00',type:'test',startTime:'12:00',endTime:'13:00',testType:2,onlineTestType:3},"
                + "{id:3,name:'Holiday',detail1:'d',detail2:'e',time:'all day',type:'custom',startTime:'x',endTime:'y'}]");

        assertEquals(TimetableEvent.EVENT_TYPE.Batch, events.get(0).getType());
        assertEquals("Room 4", events.get(0).getDetail1());
        assertEquals("11:00", events.get(0).getEndTime());
        assertEquals(TimetableEvent.EVENT_TYPE.Test, events.get(1).getType());
        assertEquals(AppEnums.TestType.Online, events.get(1).getTestType());
        assertEquals(3, events.get(1).getOnlineTestType());
        assertEquals("12:00", events.get(1).getStartTime());
        assertEquals(TimetableEvent.EVENT_TYPE.Custom, events.get(2).getType());
        assertNull(events.get(2).getStartTime());
    }

    @Test
    public void nullFieldsGetTheFallbacks() {
        TimetableEvent event = read("[{id:null,name:null,detail1:null,detail2:null,time:null,type:'test',"
                + "startTime:null,endTime:null,testType:null,onlineTestType:null}]").get(0);

        assertEquals(-1, event.getId());
        assertNull(event.getName());
        assertNull(event.getStartTime());
        assertNull(event.getTestType());
        assertEquals(TimetableEvent.EVENT_TYPE.Test, event.getType());
        assertNull(read("[{id:5,name:'n',detail1:null,detail2:null,time:null,type:null}]").get(0).getType());
    }
}
