/*
 * Holds the result of one HTTP exchange: the status code, a detail message, the response body as a
 * JSON string and a sign value, with plain getters and setters. HttpHelper reads the JSON string
 * and the sign to decode and forward a response, and toString prints all four fields.
 */
package app.reward;

public class HttpData {

    public int responseCode;

    public String detail;

    public String jsonStr;

    public String sign;

    public String getDetail() {
        return detail;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        return "HttpData{" +
                "responseCode=" + responseCode +
                ", detail='" + detail + '\'' +
                ", jsonStr='" + jsonStr + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
