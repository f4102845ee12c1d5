/*
 * A command: one method with no arguments and no return value.
 */
package com.valriria.ethnioquiz.domain.usecases;

public interface UseCase {

    void execute();
}
