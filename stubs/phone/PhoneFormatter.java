// Stand-in for the host app's phone number formatter (imported by this project under this name).
// The stand-in keeps the number as it is written.
package phone;

public class PhoneFormatter {
    private static final PhoneFormatter instance = new PhoneFormatter();

    public static PhoneFormatter getInstance() {
        return instance;
    }

    public String format(String phone) {
        return phone;
    }
}
