/*
 * Timetable entry for a batch session, a test or a custom event. AppModule registers
 * TimetableEventDeserializer for this class on the app's Gson, so JSON reaches these fields
 * through that deserializer rather than Gson's default field mapping. The public setters allow an
 * instance to be filled one field at a time.
 */
package co.valmera.app.data.model.timetable;

import co.valmera.app.utils.AppEnums;

public class TimetableEvent {

    /**
     * Each constant carries a string identical to its own name, so getValue and name() give the
     * same text for Batch, Test and Custom.
     */
    public enum EVENT_TYPE {
        Batch("Batch"), Test("Test"), Custom("Custom");

        private final String value;

        EVENT_TYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private int id;
    private String name;
    private String detail1;
    private String detail2;
    /**
     * time, startTime and endTime are kept as raw strings; nothing in this class parses them.
     */
    private String time;
    private EVENT_TYPE type;
    private String startTime;
    private String endTime;
    /**
     * testType and onlineTestType are stored side by side, and this class does not relate them to
     * each other.
     */
    private AppEnums.TestType testType;
    private int onlineTestType;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDetail1() { return detail1; }
    public void setDetail1(String detail1) { this.detail1 = detail1; }
    public String getDetail2() { return detail2; }
    public void setDetail2(String detail2) { this.detail2 = detail2; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public EVENT_TYPE getType() { return type; }
    public void setType(EVENT_TYPE type) { this.type = type; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public AppEnums.TestType getTestType() { return testType; }
    public void setTestType(AppEnums.TestType testType) { this.testType = testType; }
    public int getOnlineTestType() { return onlineTestType; }
    public void setOnlineTestType(int onlineTestType) { this.onlineTestType = onlineTestType; }
}
