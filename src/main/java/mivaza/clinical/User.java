/*
 * Holds one user's id, name, password, type and mobile exactly as given to the constructor.
 */
package mivaza.clinical;

public class User {
    private int id;
    private String name;
    private String password;
    private String type;
    private String mobile;

    public User(int id, String name, String password, String type, String mobile) {
        this.id = id;
        this.name = name;
        // May be null: the login screen passes null, and LoginTest checks that getPassword returns
        // null.
        this.password = password;
        this.type = type;
        this.mobile = mobile;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public String getPassword() { return password; }
    public String getType() { return type; }
}
