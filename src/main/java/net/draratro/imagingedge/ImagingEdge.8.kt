package net.draratro.imagingedge

import java.time.Instant
import java.util.concurrent.CancellationException
import kotlin.reflect.KClass
import retrofit2.HttpException

/**
 * Wraps the video edit, client log and wedding services, turning every failure into an
 * ImagingEdgeException subclass, except coroutine cancellation, which passes through.
 */
class ImagingEdge internal constructor(
	private val userAgent: String,
	clientID: String,
) {
	
	companion object
	
	
	private val videoEditService: IVideoEditService
	
	private val clientLogsService: IClientLogService
	
	private val weddingService: IWeddingService
	
	/**
	 * @param[jobID]        Video edit ID.
	 */
	suspend fun cancelVideoEditJob(
		jobID: VideoEditJobID,
	): KClass<out VideoEditJobStatus> {
		// Only exceptions from the try body reach the handlers; exceptions thrown inside the
		// HttpException handler propagate without being caught by the general handler.
		return try {
			val result = videoEditService.cancelJob(jobID.value)
			// Returns the status class, not an instance, so callers can test the result against a
			// status type.
			VideoEditJobStatus.classOf(result.status)
		} catch (e: HttpException) {
			val error = getIEError(e)
			val errorCode = e.code()
			// Order matters: 401 is matched before 400..499 and 503 before 500..599, otherwise
			// both would map to the range exceptions.
			when {
				errorCode == 401 -> throw AuthException(error.code, error.message, e)
				
				// the server maybe it is temporarily unavailable.
				errorCode == 503 -> throw MaintenanceException(error.code, error.message, e)
				
				errorCode in 400..499 -> throw ClientException(error.code, error.message, e)
				
				errorCode in 500..599 -> throw ServerException(error.code, error.message, e)
				
				else -> throw NetworkException(error.code, error.message, e)
			}
		} catch (e: Exception) {
			// CancellationException is rethrown unchanged so coroutine cancellation is not
			// reported as a NetworkException.
			when (e) {
				is ImagingEdgeException -> throw e
				
				is CancellationException -> throw e
				
				else -> throw NetworkException(0, e.message ?: "", e)
			}
		}
	}
	
	/**
	 * @param[jobID]        Video edit ID.
	 * @param[folderID]     The folder id to store the video edit content.
	 * @param[contentID]    Capture the thumbnail of the video edit content at this content id.
	 * @param[tags]         Optional. Labels given to video edit content. e.g. 'アタリ' 'ハズレ' '修正要' などのラベル
	 */
	suspend fun createVideoEditContent(
		jobID: VideoEditJobID,
		folderID: FolderID,
		contentID: ContentID,
		tags: Set<String>?,
	): CreateVideoEditContentResult {
		return try {
			val body = CreateVideoEditContentRequestBody(tags, folderID, contentID)
			videoEditService.createContent(jobID.value, body)
		} catch (e: HttpException) {
			val error = getIEError(e)
			val errorCode = e.code()
			when {
				errorCode == 401 -> throw AuthException(error.code, error.message, e)
				
				// the server maybe it is temporarily unavailable.
				errorCode == 503 -> throw MaintenanceException(error.code, error.message, e)
				
				errorCode in 400..499 -> throw ClientException(error.code, error.message, e)
				
				errorCode in 500..599 -> throw ServerException(error.code, error.message, e)
				
				else -> throw NetworkException(error.code, error.message, e)
			}
		} catch (e: Exception) {
			when (e) {
				is ImagingEdgeException -> throw e
				
				is CancellationException -> throw e
				
				else -> throw NetworkException(0, e.message ?: "", e)
			}
		}
	}
	
	/**
	 * @param[appType]      Source app type which log created from
	 */
	suspend fun startLogUploadSession(
		appType: AppType,
	): UploadSession {
		return try {
			clientLogsService.startLogUploadSession(appType.value)
		} catch (e: HttpException) {
			val error = getIEError(e)
			val errorCode = e.code()
			when {
				errorCode == 401 -> throw AuthException(error.code, error.message, e)
				
				// the server maybe it is temporarily unavailable.
				errorCode == 503 -> throw MaintenanceException(error.code, error.message, e)
				
				errorCode in 400..499 -> throw ClientException(error.code, error.message, e)
				
				errorCode in 500..599 -> throw ServerException(error.code, error.message, e)
				
				else -> throw NetworkException(error.code, error.message, e)
			}
		} catch (e: Exception) {
			when (e) {
				is ImagingEdgeException -> throw e
				
				is CancellationException -> throw e
				
				else -> throw NetworkException(0, e.message ?: "", e)
			}
		}
	}
	
	/**
	 * @param[appType]         Source app type which log created from
	 * @param[uploadID]        Upload id of the session
	 * @param[tag]             Special log tags. e.g. CrashLog
	 * @param[name]            Log file name
	 * @param[size]            Log file size
	 */
	suspend fun createLog(
		appType: AppType,
		uploadID: UploadID,
		tag: ClientLogTag,
		name: String,
		size: Long,
	): String {
		return try {
			// A size of zero or less fails here with IllegalArgumentException, which the general
			// handler reports as NetworkException with code 0.
			require(size > 0L)
			val body = CreateLogRequestBody(
				uploadID = uploadID.value,
				tags = tag.value,
				filename = name,
				filesize = size,
			)
			val response = clientLogsService.createLog(appType.value, body)
			response.message
		} catch (e: HttpException) {
			val error = getIEError(e)
			val errorCode = e.code()
			when {
				errorCode == 401 -> throw AuthException(error.code, error.message, e)
				
				// the server maybe it is temporarily unavailable.
				errorCode == 503 -> throw MaintenanceException(error.code, error.message, e)
				
				errorCode in 400..499 -> throw ClientException(error.code, error.message, e)
				
				errorCode in 500..599 -> throw ServerException(error.code, error.message, e)
				
				else -> throw NetworkException(error.code, error.message, e)
			}
		} catch (e: Exception) {
			when (e) {
				is ImagingEdgeException -> throw e
				
				is CancellationException -> throw e
				
				else -> throw NetworkException(0, e.message ?: "", e)
			}
		}
	}
	
	suspend fun getContentListWithMetadata(
		folderID: FolderID,
		updatedDateAfter: Instant? = null,
		attachMetadata: List<MetadataField<*>>? = null,
	): List<Content> {
		fun metadataTransform(
			metadataField: MetadataField<*>,
		): String {
			// Each field becomes "id.type"; two fields are joined as "id1.type1,id2.type2".
			return "${metadataField.id}.${metadataField.type}"
		}
		
		return try {
			// When no date is given, null is passed and no update filter is sent.
			val dateTime = updatedDateAfter?.let { ins ->
				utcDateTimeWithMilliFormatter.format(ins)
			}
			val metadata = attachMetadata?.joinToString(separator = ",") { ele ->
				metadataTransform(ele)
			}
			// One call returns at most 300 contents, oldest update first, so a later call with
			// updatedDateAfter set to the last date received continues the list.
			val response = weddingService.getContentListWithMetadata(
				folderID = folderID.value,
				limit = 300,
				sortOrder = SortOrder.UPDATED_DATE_ASC.value,
				updatedDateAfter = dateTime,
				attachMetadata = metadata,
			)
			response.contents
		} catch (e: HttpException) {
			val error = getIEError(e)
			val errorCode = e.code()
			when {
				errorCode == 401 -> throw AuthException(error.code, error.message, e)
				
				// the server maybe it is temporarily unavailable.
				errorCode == 503 -> throw MaintenanceException(error.code, error.message, e)
				
				errorCode in 400..499 -> throw ClientException(error.code, error.message, e)
				
				errorCode in 500..599 -> throw ServerException(error.code, error.message, e)
				
				else -> throw NetworkException(error.code, error.message, e)
			}
		} catch (e: Exception) {
			when (e) {
				is ImagingEdgeException -> throw e
				
				is CancellationException -> throw e
				
				else -> throw NetworkException(0, e.message ?: "", e)
			}
		}
	}
}
