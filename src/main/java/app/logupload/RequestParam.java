/*
 * Plain mutable holder for the fields of one request, set and read through accessors that perform
 * no checks on any value.
 */
package app.logupload;

public class RequestParam {

    /**
     * Numeric fields start at zero and text fields at null until a setter runs.
     */
    private int type = 0;
    private String message;
    private int status = 0;
    private String tag;
    private int count = 0;
    private String source;
    private String detail;
    /**
     * Stored as given; this class fixes no unit for it.
     */
    private long timestamp = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setMessage(String m) {
        message = m;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSource(String source) {
        this.source = source;
    }
    public String getMessage() {
        return message;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getTag() {
        return tag;
    }

    public String getSource() {
        return source;
    }

    public String getDetail() {
        return detail;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
