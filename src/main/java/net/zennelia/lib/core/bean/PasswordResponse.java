/*
 * Response carrying a single password string read by getPassword.
 */
package net.zennelia.lib.core.bean;

public class PasswordResponse extends Response {

  public String password;

  public String getPassword() {
    return password;
  }
}
