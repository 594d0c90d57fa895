package com.app.sufalamld.logger;

/**
 *         Defines log level for logging.
 *         {@link FULL} Generates logs for all api request, response and errors.
 *         {@link NONE} No log for api request, response and errors.
 */
public enum LogLevel {
	/** Generates logs for all api request, response and errors */
	FULL,
	/** No log for api request, response and errors */
	NONE
}
