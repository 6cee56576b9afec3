package config;

/** Session of a crash report (library internals). */
public class SessionData {
}
