// Stand-in for the Hermes IPC library (not served by Maven Central): told when a connection is up.
package joke.library.hermes;

public interface HermesListener {

    void onHermesConnected(Class<? extends HermesService> service);
}
