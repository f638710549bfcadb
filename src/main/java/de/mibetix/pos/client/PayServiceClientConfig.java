/*
 * Snapshot of the pay service settings, taken once by getInstance. Only getInstance assigns the
 * fields and there are no setters, so an instance keeps the values it was read with.
 */
package de.mibetix.pos.client;

import net.rl.obj.json.transaction.IResponder;

/**
 * Where and as whom the pay service is reached, read from the responder's settings
 * pay-service-protocol, pay-service-host, pay-service-port, pay-service-path, pay-service-user
 * and pay-service-password.
 */
public class PayServiceClientConfig {
  private String protocol;
  private String host;
  private Integer port;
  private String path;
  private String user;
  private String password;

  public static PayServiceClientConfig getInstance(IResponder response) {
    PayServiceClientConfig config = new PayServiceClientConfig();
    config.protocol = response.getProperty("pay-service-protocol");
    config.host = response.getProperty("pay-service-host");
    // 80 is passed as the default for the port; the other five values get no default here.
    config.port = response.getIntProperty("pay-service-port", 80);
    config.path = response.getProperty("pay-service-path");
    config.user = response.getProperty("pay-service-user");
    config.password = response.getProperty("pay-service-password");
    return config;
  }

  public String getProtocol() {
    return this.protocol;
  }

  public String getHost() {
    return this.host;
  }

  public Integer getPort() {
    return this.port;
  }

  public String getPath() {
    return this.path;
  }

  public String getUser() {
    return this.user;
  }

  public String getPassword() {
    return this.password;
  }

}
