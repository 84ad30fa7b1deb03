package de.elribex;

// Settings from config.yml that PluginReloadCommand reads, filled by Main on enable
public class MessageConfig {

  public static String prefix;

  public static String language;

  public static String permission;
}
