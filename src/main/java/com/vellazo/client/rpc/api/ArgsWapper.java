/*
 * Holds an argument array as protostuff field 1; setArgs returns this for chaining.
 */
package com.vellazo.client.rpc.api;

import com.dyuproject.protostuff.Tag;

public class ArgsWapper {
    @Tag(1)
    Object[] args;

    public Object[] getArgs() {
        return args;
    }

    public ArgsWapper setArgs(Object[] args) {
        this.args = args;
        return this;
    }
}
