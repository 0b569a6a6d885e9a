// Stand-in for Play Billing's connection to the store service under its obfuscated name
// (a = its lock, b = disconnected, c = its state listener). The stand-in never binds a service.
package a2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class s implements ServiceConnection {
    public final Object a = new Object();
    public boolean b;
    public Object c;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
