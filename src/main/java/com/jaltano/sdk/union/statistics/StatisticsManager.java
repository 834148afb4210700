/*
 * Declares StatisticsManager with an empty body and no members at all.
 */
package com.jaltano.sdk.union.statistics;

public class StatisticsManager {
}
