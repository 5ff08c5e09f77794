package app.callbacks;

final public class ConnectionParams {

   /**
    * Reads the fields set by ActionDispatcher(String, ConfigEntry): label from second, config from
    * first.
    */
   public ConnectionParams(ActionDispatcher paramActionDispatcher) {
      this.label = (String)paramActionDispatcher.second;
      this.config = (ConnectionConfig)paramActionDispatcher.first;
   }

   public final String label;
   public final ConnectionConfig config;
}
