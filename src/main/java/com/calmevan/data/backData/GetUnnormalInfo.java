/*
 * Declares no members of its own; all behavior is inherited from BaseInfo.
 */
package com.calmevan.data.backData;

public class GetUnnormalInfo extends BaseInfo {
}
