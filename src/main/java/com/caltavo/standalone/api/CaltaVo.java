package com.caltavo.standalone.api;

/**
 * The SDK's name; its class tags the SDK's own log lines.
 */
public class CaltaVo {
}
