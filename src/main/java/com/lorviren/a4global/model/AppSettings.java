package com.lorviren.a4global.model;

/**
 * The user's settings, as the server sends them with the session.
 */
public class AppSettings {
}
