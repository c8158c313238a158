/*
 * Wraps one RequestParam and prints it inside braces through its toString, or "null" if none was
 * set.
 */
package app.logupload;

public class RequestWrapper {

    private RequestParam requestParam;

    public void setRequestParam(RequestParam param)
    {
        this.requestParam = param;
    }

    @Override
    public String toString()
    {
        return "{requestParam:" + requestParam + "}";
    }

}
