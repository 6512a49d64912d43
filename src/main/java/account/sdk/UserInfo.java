/*
 * Holds the username, open id and token that LoginManager fills in from a vivo login, and joins
 * them into one string for logging.
 */
package account.sdk;

import app.crypto.StringDecoder;

public class UserInfo {
    public String username;
    public String openId;

    public String token;

    public void setToken(String token) {
        this.token = token;
    }
    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUsername(String username) {
        this.username = username;
    }


    @Override
    public String toString() {
        // Each field is followed by a single quote and the text ends with a closing brace; null
        // fields print as "null".
        return StringDecoder.decodeString(new byte[]{}, 185) + username + '\'' + StringDecoder.decodeString(new byte[]{}, 3) + openId + '\'' + StringDecoder.decodeString(new byte[]{}, 20) + token + '\'' + '}';
    }
}
