// Stand-in for the service broker, another program: grants a connection (a binder), or refuses
// with SecurityException while refuse is set.
package broker;

import android.os.Binder;
import android.os.IBinder;

import common.AccountAccess;

import java.util.Set;

public final class ServiceBroker {
    public static boolean refuse;

    public static IBinder connect(AccountAccess access, Set<String> scopes) {
        if (refuse) {
            throw new SecurityException("Refused");
        }
        return new Binder();
    }
}
