package com.torritor.jh.sdk.core.entity;

/**
 * Kinds of game data report.
 */
public enum Report {
    SELECT_SERVER_PAGE, CREATE_ROLE_PAGE, CREATE_ROLE, ENTER_GAME, UPGRADE_LEVEL, UPGRADE_POWER,
    TOTAL_RECHARGE
}
