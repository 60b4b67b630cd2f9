package com.seltetra.theme_keyboard.Model;

/**
 * Gson model for the answer of getGames.php (BaseApiService.getGamesList). No code reads the
 * games list, so no field of the answer is mapped.
 */
public class GameModel {
}
