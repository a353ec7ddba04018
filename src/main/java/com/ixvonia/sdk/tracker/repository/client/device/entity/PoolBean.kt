/*
 * Groups identifier, identity id, pool id and token strings; each may be null.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

data class PoolBean(val identifier: String?, val identityId: String?, val identityPoolId: String?, val token: String?)
