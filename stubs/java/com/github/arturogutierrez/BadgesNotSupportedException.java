// Stand-in for the Badges library's BadgesNotSupportedException (com.github.arturogutierrez:badges).
package com.github.arturogutierrez;

public class BadgesNotSupportedException extends Exception {

    public BadgesNotSupportedException(String message) {
        super(message);
    }
}
