package com.torvenix.pellanix.data.eventbus;

/** Event: switch the main screen to the trading tab. */
public class IntentTransactionEvent {
}
