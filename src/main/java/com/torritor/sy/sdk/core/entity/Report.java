package com.torritor.sy.sdk.core.entity;

/**
 * Kinds of role data report the SY server takes.
 */
public enum Report {
    SELECT_SERVER_PAGE, CREATE_ROLE_PAGE, CREATE_ROLE, ENTER_GAME, UPGRADE_LEVEL, UPGRADE_POWER,
    TOTAL_RECHARGE
}
