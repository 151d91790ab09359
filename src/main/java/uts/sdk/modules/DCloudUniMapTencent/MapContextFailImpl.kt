/*
 * Builds a "uni-map" UniError from a code. Its message comes from MapUniErrors, or is empty when
 * the code is not in the table.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.UniError

open class MapContextFailImpl : UniError, MapContextFail {
	constructor(errCode: Number) : super() {
		this.errSubject = UniMapErrorSubject;
		this.errCode = errCode;
		this.errMsg = MapUniErrors.get(errCode) ?: ""
	}

	final override var errCode: Number

}
