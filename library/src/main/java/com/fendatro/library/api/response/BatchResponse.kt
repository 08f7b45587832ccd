package com.fendatro.library.api.response

import com.fendatro.library.api.FailableServerResult
import com.fendatro.library.api.getFirstFailed

/** Every item of a batched call, each marked accepted or refused. */
class BatchResponse<T : FailableServerResult>(val results: List<T>) :
    BaseResponse(isSuccess = results.all { it.isSuccess }, error = results.getFirstFailed()?.serverError)
