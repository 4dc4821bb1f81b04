package com.garderex.peach.common.event;

import com.garderex.peach.model.Game;

/**
 * Event for the game list: opens the game's detail.
 */
public class GameFragmentEvent {
    /**
     * This stays null unless set before the event is posted.
     */
    private Game game;

    public Game getGame() {
        return game;
    }

    public void setGame(Game game) {
        this.game = game;
    }
}
