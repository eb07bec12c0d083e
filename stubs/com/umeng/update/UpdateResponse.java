// Stands in for com.umeng.update.UpdateResponse (Umeng auto-update, discontinued, not served): an update
// answer; the stand-in agent never produces one.
package com.umeng.update;

public class UpdateResponse {
}
