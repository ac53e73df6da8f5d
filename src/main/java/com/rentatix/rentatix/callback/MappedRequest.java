/*
 * Deserializes a response body with a Jackson ObjectMapper supplied by the caller. The target is
 * either a class extending InterfaceBase or a generic TypeReference. process reads through a
 * CountingInputStream so that the bytes consumed can be compared with Content-Length when
 * verifyLength is set. The class target wins whenever it is non-null. One constructor lets the
 * caller pick POST or GET, and the others use the base default of POST.
 */
package com.rentatix.rentatix.callback;

import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.data.HttpResponse;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.interfaces.InterfaceBase;

import java.io.StreamCorruptedException;

import org.apache.commons.io.input.CountingInputStream;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public final class MappedRequest extends DownloadRequest<Object>
{
    private final ObjectMapper mapper;
    /**
     * When non-null, selects readValue(stream, Class); when null, process falls back to
     * typeReference.
     */
    private final Class<? extends InterfaceBase> type;
    private final boolean verifyLength;
    private final TypeReference typeReference;
    private static final Logger LOG = new Logger("mapped");

    public MappedRequest(ServerType serverType, String downloadUrl, ObjectMapper typeMapper, Class<? extends InterfaceBase> type)
    {
        super(serverType, downloadUrl);
        mapper = typeMapper;
        this.type = type;
        verifyLength = false;
        typeReference = null;
    }

     public MappedRequest(ServerType serverType, String downloadUrl, ObjectMapper typeMapper, TypeReference<?> typeRef)
    {
        super(serverType, downloadUrl);
        mapper = typeMapper;
        type = null;
        verifyLength = false;
        typeReference = typeRef;
    }

    /**
     * The only constructor that lets the caller choose POST or GET.
     */
    public MappedRequest(ServerType serverType, String downloadUrl, boolean post, ObjectMapper typeMapper, Class<? extends InterfaceBase> type)
    {
        super(serverType, downloadUrl, post);
        mapper = typeMapper;
        this.type = type;
        verifyLength = false;
        typeReference = null;
    }

    /**
     * When both targets are given, type is used whenever it is non-null and typeRef is ignored.
     */
    public MappedRequest(ServerType serverType, String downloadUrl, ObjectMapper typeMapper, Class<? extends InterfaceBase> type, TypeReference<?> typeRef)
    {
        super(serverType, downloadUrl);
        mapper = typeMapper;
        this.type = type;
        verifyLength = false;
        typeReference = typeRef;
    }

    @Override
    public final void process(HttpResponse response)
    throws Exception
    {
        // Wraps the body so that getByteCount reports how many bytes the mapper pulled from it.
        CountingInputStream cntStream = new CountingInputStream(response.getBody().getStream());
        if(type != null)
        {
            result = mapper.readValue(cntStream, type);
        } else
        {
            // Reached only when type is null. A TypeReference keeps generic element types, such as
            // List<Foo>, that a plain Class cannot express.
            result = mapper.readValue(cntStream, typeReference);
        }
        if(verifyLength)
        {
            // Unlike ByteArrayRequest and FileDownloadRequest, a missing Content-Length header
            // counts as an error here.
            if(response.getHeader("Content-Length") == null)
              throw new StreamCorruptedException("Unable to verify due to lack of content-length header.");
            // For example, a header of 500 with 480 bytes counted throws, even though result has
            // already been assigned.
            if(cntStream.getByteCount() != Integer.parseInt(response.getHeader("Content-Length")))
              throw new StreamCorruptedException("Response content length does not match");
        }
    }
}
