/*
 * Reads second as the label and first as the config from a dispatcher built with the (String,
 * ConfigEntry) constructor.
 */
package app.callbacks;

final public class ConnectionParams {

   public ConnectionParams(ActionDispatcher dispatcher) {
      this.label = (String)dispatcher.second;
      this.config = (ConnectionConfig)dispatcher.first;
   }

   public final String label;
   public final ConnectionConfig config;
}
