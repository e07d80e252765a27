/*
 * Challenge here is the resource model's Challenge class, not a separate type.
 */
package com.solnotor.mywellness.core.data.challenge.model

typealias Challenge = com.solnotor.mywellness.data.resource.challenge.model.Challenge
